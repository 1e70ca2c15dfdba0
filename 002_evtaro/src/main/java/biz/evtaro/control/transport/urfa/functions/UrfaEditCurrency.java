/*
 * Sends one currency record (id, symbol, name, date, commission and rate) to the manager as a
 * single remote invocation and reads nothing back. Callers fill the values through the setters and
 * then run call(); from that point the shared invoked flag makes every setter throw
 * IllegalStateException, so the parameters must be complete before the call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Добавление или редактирование валюты.
 */
public class UrfaEditCurrency {
    /*
	 * pointer to Manager
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	/*
	 * Call Parameteres
	 */
	private int inCurrencyId;
	private String inSymbol;
	private String inName;
	private Date inDate;
	private double inCommision;
	private double inRate;
	/**
	 * @param manager
	 */
	public UrfaEditCurrency(UrfaManager manager) {
		this.manager = manager;
	}
	/**
	 * Function invocation. Fills values from setters
	 * @throws UrfaException
	 */
	public void call() throws UrfaException {
		// The flag is raised before the invocation starts, so even a call that throws leaves the
		// instance refusing further setters.
		invoked  = true;
		UrfaInvocation url = manager.startInvocation(10514);
		try {
			// Values go out in this fixed order, with the two strings between the id and the date
			// and the two doubles last; swapping any put changes what the receiving side gets.
			url.putInt(inCurrencyId);
			url.putString(inSymbol);
			url.putString(inName);
			url.putDate(inDate);
			url.putDouble(inCommision);
			url.putDouble(inRate);
			url.invoke();
		}
		finally {
			// Runs whether a put or invoke() threw, so the invocation is closed on both paths.
			url.close();
		}
	}
	/**
	 * 
	 * @param currencyId
	 */
	public void setCurrencyId(int currencyId) {
		if (!invoked) {
			inCurrencyId = currencyId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param symbol
	 */
	public void setSymbol(String symbol) {
		if (!invoked) {
			inSymbol = symbol;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param name
	 */
	public void setName(String name) {
		if (!invoked) {
			inName = name;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param date
	 */
	public void setDate(Date date) {
		if (!invoked) {
			inDate = date;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param commision
	 */
	public void setCommision(double commision) {
		if (!invoked) {
			inCommision = commision;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param rate
	 */
	public void setRate(double rate) {
		if (!invoked) {
			inRate = rate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
}
