/*
 * Requests a list of messages for a start date, end date and state through UrfaManager and unpacks
 * the reply into Message records. Callers set the three inputs, run call(), then read getMessages.
 * The invoked flag makes the setters throw after call() has started and getMessages throw before
 * it. call() writes the inputs, invokes, reads a counted list and closes the invocation in a
 * finally block.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetMessagesList
{
    private UrfaManager manager;
    private boolean invoked = false;

    /**
     * Both dates are null and the state 0 unless their setters run before call(); they are sent as
     * they stand.
     */
    private Date inStart;// in
    private Date inEnd;// in
    private int inState;// in
    private Message[] outMessages;// out

    public UrfaGetMessagesList( UrfaManager manager )
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation ui = manager.startInvocation( 20480 );
        // The three inputs are written in the order start, end, state, and the reply fields are
        // read in a fixed order with no names, so both sequences must match the request and reply
        // layouts.
        try
        {
            // in
            ui.putDate( inStart );
            ui.putDate( inEnd );
            ui.putInt( inState );
            // invoke
            ui.invoke();
            //output
            int sizeMessages = ui.getInt();
            System.out.println( "size1=" + sizeMessages );
            // A count of 4 gives four records with eight reads each, 32 in all; a count of 0 gives
            // an empty array and a negative count throws NegativeArraySizeException.
            outMessages = new Message[ sizeMessages ];
            for ( int i = 0; i < sizeMessages; i++ )
            {
                // Stored before its fields are read, so a failing read leaves a partly filled
                // record in the array.
                Message message = new Message();
                outMessages[ i ] = message;
                message.id = ui.getInt();
                message.send_date = ui.getDate();
                message.recv_date = ui.getDate();
                message.sender_id = ui.getInt();
                message.subject = ui.getString();
                message.message = ui.getString();
                message.mime = ui.getString();
                message.state = ui.getInt();
            }
        }
        finally
        {
            ui.close();
        }
    }

    /**
     * Each setter throws IllegalStateException once call() has set the flag, including after a
     * failed call.
     */
    public void setStart( Date inStart )
    {
        if ( !invoked )
        {
            this.inStart = inStart;
        } else throw new IllegalStateException( "Already invoked" );
    }

    public void setEnd( Date inEnd )
    {
        if ( !invoked )
        {
            this.inEnd = inEnd;
        } else throw new IllegalStateException( "Already invoked" );
    }

    public void setState( int inState )
    {
        if ( !invoked )
        {
            this.inState = inState;
        } else throw new IllegalStateException( "Already invoked" );

    }

    /**
     * Returns the array built by call() itself, so callers share it.
     */
    public Message[] getMessages()
    {
        if ( invoked )
        {
            return outMessages;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    /**
     * class Message
     */

    public static class Message
    {
        /**
         * call() assigns these fields directly in declaration order rather than through the
         * setters.
         */
        private int id;
        private Date send_date;
        private Date recv_date;
        private int sender_id;
        private String subject;
        private String message;
        private String mime;
        private int state;

        public int getId()
        {
            return id;
        }

        public void setId( int id )
        {
            this.id = id;
        }

        public Date getSend_date()
        {
            return send_date;
        }

        public void setSend_date( Date send_date )
        {
            this.send_date = send_date;
        }

        public Date getRecv_date()
        {
            return recv_date;
        }

        public void setRecv_date( Date recv_date )
        {
            this.recv_date = recv_date;
        }

        public int getSender_id()
        {
            return sender_id;
        }

        public void setSender_id( int sender_id )
        {
            this.sender_id = sender_id;
        }

        public String getSubject()
        {
            return subject;
        }

        public void setSubject( String subject )
        {
            this.subject = subject;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage( String message )
        {
            this.message = message;
        }

        public String getMime()
        {
            return mime;
        }

        public void setMime( String mime )
        {
            this.mime = mime;
        }

        public int getState()
        {
            return state;
        }

        public void setState( int state )
        {
            this.state = state;
        }
    }
}
