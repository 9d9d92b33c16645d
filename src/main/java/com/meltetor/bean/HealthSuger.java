/*
 * Holds one blood glucose value as a double, which is 0.0 until set.
 */
package com.meltetor.bean;

public class HealthSuger {

	private double blood_glucose;  //血糖

	public double getBlood_glucose() {
		return blood_glucose;
	}

	public void setBlood_glucose(double blood_glucose) {
		this.blood_glucose = blood_glucose;
	}
  
	
}
