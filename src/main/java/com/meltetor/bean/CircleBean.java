package com.meltetor.bean;

/***********************************************
 * Function：圈子信息PoJo
 ***********************************************/
public class CircleBean {
    //======数据类
        //圈子Id
    private int id;
}
