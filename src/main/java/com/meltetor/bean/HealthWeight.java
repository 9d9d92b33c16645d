package com.meltetor.bean;

/**
 * Single weight reading that is 0.0 until set.
 */
public class HealthWeight {

	private double weight;  //体重

	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
}
