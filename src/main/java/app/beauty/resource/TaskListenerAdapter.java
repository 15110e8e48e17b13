/*
 * Supplies empty bodies for the five overridden callbacks f, g, k, d and h of i_2, and for a
 * method b. A subclass can then override only the ones it needs; every body here does nothing.
 */
package app.beauty.resource;

import g.i.a.a;
import g.i.a.i_2;

public class TaskListenerAdapter extends i_2 {
    @Override
    protected void f(a task, int currentOffset, int totalLength) {

    }

    @Override
    protected void g(a task, int currentOffset, int totalLength) {

    }

    @Override
    protected void k(a task) {

    }

    @Override
    protected void d(a task, Throwable realCause) {

    }

    @Override
    protected void h(a task, int currentOffset, int totalLength) {

    }

    protected void b(a task) {

    }
}
