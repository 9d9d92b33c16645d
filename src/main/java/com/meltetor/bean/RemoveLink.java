package com.meltetor.bean;

/**
 * The course's share link; no field of it is read.
 */
public class RemoveLink {
}
