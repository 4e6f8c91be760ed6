package com.edu.xlb.xlbappv3.entity;

/** sJson of GetTeaAttToday; Flag is 上午/下午/全天. */
public class TeaAttTemp {
    private int ClassID;
    private String Flag;

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }
}
