package biz.evtaro.control.handler;

import biz.evtaro.control.event.Transaction;

/**
 * Receives transactions: the dispatcher, a plugin manager, a serializer.
 */
public interface TransactionListener {
	/**
	 * @param transaction the transaction
	 * @throws TransactionListenerException if the transaction cannot be taken
	 */
	void onTransaction(Transaction transaction) throws TransactionListenerException;
}
