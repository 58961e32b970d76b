/*
 * Mutable value holder pairing a displayed angle with a real angle and an accompanying sum.
 */
package shooter.model;

public class Angle {

	private double displayValue = 0;
	private double realValue = 0;
	private double sum = 0;

	/**
	 * Leaves sum at its default of 0.
	 */
	public Angle(double display, double real) {
		displayValue = display;
		realValue = real;
	}

	public Angle(double display, double real, double sum) {
		displayValue = display;
		realValue = real;
		this.sum = sum;
	}

	public double getDisplayValue() {
		return displayValue;
	}

	public void setDisplay(double display) {
		this.displayValue = display;
	}

	public double getRealValue() {
		return realValue;
	}

	public void setRealValue(double realValue) {
		this.realValue = realValue;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

}
