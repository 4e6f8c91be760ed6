package com.edu.xlb.xlbappv3.entity.eventbus;

//定义成空类，所以需要加{}
public class VideoOutLimit {
}
