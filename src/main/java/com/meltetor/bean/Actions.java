/*
 * Holds a left and a right MyButton with plain getters and setters; each is null until set.
 */
package com.meltetor.bean;

public class Actions {
	private MyButton left;
	private MyButton right;
	public MyButton getLeft() {
		return left;
	}
	public void setLeft(MyButton left) {
		this.left = left;
	}
	public MyButton getRight() {
		return right;
	}
	public void setRight(MyButton right) {
		this.right = right;
	}
	
	
}
