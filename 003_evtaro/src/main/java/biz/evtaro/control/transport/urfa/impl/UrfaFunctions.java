/*
 * Holds integer function ids that callers pass when invoking remote calls.
 */
package biz.evtaro.control.transport.urfa.impl;

public class UrfaFunctions {
	
	public static final int user5_get_promised_payment = -86065;
	public static final int user5_get_payments_report = -16409;
	
}
