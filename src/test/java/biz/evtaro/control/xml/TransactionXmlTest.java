package biz.evtaro.control.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.xml.parser.XMLParserException;
import biz.evtaro.control.xml.parser.impl.TransactionStreamParser;
import biz.evtaro.control.xml.serializer.impl.TransactionStreamSerializerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class TransactionXmlTest {

	@Test
	void serializedTransactionIsParsedBackIntoEqualEvents() throws Exception {
		Transaction transaction = new Transaction();
		transaction.setHeader("id", "7");
		Event connect = new Event("evtaro:sys:connect", "1.0");
		connect.setParameter("server_host", "a<b & 'c' \"d\"");
		connect.setParameter("server_port", 11758);
		connect.setParameter("account_id", 5L);
		connect.setParameter("amount", 1.5);
		connect.setParameter("groups", new Vector<Integer>(List.of(1, 2)));
		connect.setParameter("names", new Vector<String>(List.of("x", "")));
		Event ping = new Event("ping", "2");
		transaction.addEvent(connect);
		transaction.addEvent(ping);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TransactionStreamSerializerImpl().newInstance(out).onTransaction(transaction);
		List<Transaction> parsed = new ArrayList<Transaction>();
		List<XMLParserException> errors = new ArrayList<XMLParserException>();
		new TransactionStreamParser().newInstance(parsed::add, errors::add)
				.parse(new ByteArrayInputStream(out.toByteArray()));

		assertEquals(List.of(), errors);
		assertEquals(1, parsed.size());
		assertEquals("7", parsed.get(0).getHeader("id"));
		Iterator<Event> events = parsed.get(0).getEventIterator();
		assertEquals(connect, events.next());
		assertEquals(ping, events.next());
		assertEquals(2, parsed.get(0).getTransactionSize());
	}
}
