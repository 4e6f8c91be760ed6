package com.edu.xlb.xlbappv3.entity;

/** A bus line of the school (linelist.json); no screen reads one yet. */
public class BusLineBean {
}
