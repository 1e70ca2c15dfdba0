/*
 * Requests messages matching a date range, state, sender ID and subject through UrfaManager and
 * unpacks the reply into Message records shaped like those of the unfiltered list. The five inputs
 * are set first; call() writes them, invokes, reads a counted list and closes the invocation in a
 * finally block. getMessages then returns the result. A shared invoked flag makes every setter
 * throw once call() has started and getMessages throw before it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetMessagesListFilter
{
    private UrfaManager manager;
    private boolean invoked = false;

    /**
     * Dates and subject default to null and the two ints to 0 when their setters are not used
     * before call().
     */
    private Date inStart;// in
    private Date inEnd;// in
    private int inState;// in
    private int inSender_id;// in
    private String inSubject;// in
    private Message[] outMessages;// out

    public UrfaGetMessagesListFilter( UrfaManager manager )
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        // Set before the request, so after a failed call() the inputs are locked and getMessages
        // returns null or a partly filled array.
        invoked = true;
        UrfaInvocation ui = manager.startInvocation( 20488 );
        // Inputs go out in the order start, end, state, sender ID, subject; since nothing names
        // them, changing this order would put values into the wrong request fields.
        try
        {
            // in
            ui.putDate( inStart );
            ui.putDate( inEnd );
            ui.putInt( inState );
            ui.putInt( inSender_id );
            ui.putString( inSubject );
            // invoke
            ui.invoke();
            //output
            int sizeMessages = ui.getInt();
            // The count sizes the array; with a count of 2 the loop performs sixteen reads, eight
            // per message, and a count of 0 leaves an empty array.
            outMessages = new Message[ sizeMessages ];
            for ( int i = 0; i < sizeMessages; i++ )
            {
                Message message = new Message();
                outMessages[ i ] = message;
                // Reads follow the declaration order of the Message fields: id, two dates, sender,
                // three strings, state.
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
     * Like the other setters, refuses input once call() has set the flag.
     */
    public void setSender_id( int inSender_id )
    {
        if ( !invoked )
        {
            this.inSender_id = inSender_id;
        } else throw new IllegalStateException( "Already invoked" );
    }

    public void setSubject( String inSubject )
    {
        if ( !invoked )
        {
            this.inSubject = inSubject;
        } else throw new IllegalStateException( "Already invoked" );
    }

    /**
     * Returns the array held by this object, not a copy.
     */
    public Message[] getMessages()
    {
        if ( invoked )
        {
            return this.outMessages;
        } else throw new IllegalStateException( "Didn't invoke" );
    }

    /**
     * class Message
     */

    public static class Message
    {
        /**
         * A separate nested type from the unfiltered list's Message, though with the same fields;
         * call() fills them directly.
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
            return this.send_date;
        }

        public void setSend_date( Date send_date )
        {
            this.send_date = send_date;
        }

        public Date getRecv_date()
        {
            return this.recv_date;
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
