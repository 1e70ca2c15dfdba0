/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;

/**
 * Serves one function: reads its arguments from the call in the order the client's wrapper puts
 * them, and writes its results in the order the wrapper gets them.
 */
public interface Handler {

	/**
	 * @param call the call being served
	 * @throws IOException when the client's arguments cannot be read
	 */
	void handle(Call call) throws IOException;
}
