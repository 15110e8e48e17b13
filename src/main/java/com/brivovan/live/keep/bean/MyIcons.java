package com.brivovan.live.keep.bean;

import java.util.List;

/** The me tab's icon config kept under "my_icon": a list per sex plus the task and invite entries. */
public class MyIcons {
    private List<MyIcon> boy;
    private List<MyIcon> girl;
    private MyIcon task;
    private MyIcon invite;

    public List<MyIcon> getBoy() { return boy; }
    public List<MyIcon> getGirl() { return girl; }
    public MyIcon getTask() { return task; }
    public MyIcon getInvite() { return invite; }
}
