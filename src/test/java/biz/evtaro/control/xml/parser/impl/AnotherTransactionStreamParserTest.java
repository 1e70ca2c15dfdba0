/*
 * Writes one transaction with TransactionStreamSerializerImpl, adds a zero byte, and reads the
 * bytes back with AnotherTransactionStreamParser, collecting the transactions and errors it
 * reports.
 */
package biz.evtaro.control.xml.parser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.xml.parser.XMLParserException;
import biz.evtaro.control.xml.serializer.impl.TransactionStreamSerializerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AnotherTransactionStreamParserTest {

    @Test
    void aStreamEndingRightAfterTheZeroGivesItsTransactionAndNoError() throws Exception {
        Transaction sent = new Transaction();
        Event event = new Event("evtaro:sys:error", "1.0");
        event.setParameter("description", "lost");
        sent.addEvent(event);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new TransactionStreamSerializerImpl().newInstance(out).onTransaction(sent);
        // This zero is the stream's last byte; nothing follows it.
        out.write(0);

        List<Transaction> received = new ArrayList<>();
        List<XMLParserException> errors = new ArrayList<>();
        // received::add and errors::add gather what the parser hands out, so both lists can be
        // checked once parse returns.
        new AnotherTransactionStreamParser().newInstance(received::add, errors::add)
                .parse(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, received.size());
        assertEquals("lost", received.get(0).getEventIterator().next().getParameter("description"));
        assertEquals(List.of(), errors);
    }
}
