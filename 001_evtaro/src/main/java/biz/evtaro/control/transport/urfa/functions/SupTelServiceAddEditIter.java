/*
 * Adds a supplier id, readable back, to the telephony service setters.
 */
package biz.evtaro.control.transport.urfa.functions;

public interface SupTelServiceAddEditIter extends TelServiceAddEditIter{
	public void setSupplierId(int inSupplierId);

	public int getSupplierId();
}
