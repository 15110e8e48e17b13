// Stand-in for an obfuscated file-download library (package g.i.a, names as the app calls them).
// i_2: a task's listener. This stand-in reports onPending when the task starts, k when the file is
// written and d when the download fails; f, g and h take (task, bytes so far, total bytes) and are
// not reported here.
package g.i.a;

public abstract class i_2 {
    protected void onPending(a task) {
    }

    protected abstract void f(a task, int soFar, int total);

    protected abstract void g(a task, int soFar, int total);

    protected abstract void h(a task, int soFar, int total);

    protected abstract void k(a task);

    protected abstract void d(a task, Throwable e);
}
