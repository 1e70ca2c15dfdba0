/*
 * Searches users on the server by a filter string and returns them grouped. The reply holds a
 * group count, then for each group its id, a user count and that many user records. call rebuilds
 * outUsers from the reply and logs each count and group id at debug level; the group id is only
 * logged and is not stored. The invoked flag gates setters and getters as in the other calls.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import org.apache.log4j.Logger;

public class UrfaDealerSearchUsers
{

    private static final Logger LOGGER = Logger.getLogger(UrfaDealerSearchUsers.class);

    private UrfaManager manager;
    private boolean invoked = false;
    private String inFilter = "";
    /**
     * Starts as an empty array, so getUsers returns an empty result rather than null if call fails
     * before the group count is read.
     */
    private User[][] outUsers = new User[0][];

    public UrfaDealerSearchUsers(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call()
            throws UrfaException
    {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x1206);
        try
        {
            invocation.putString(inFilter);
            invocation.invoke();
            // This count decides how many group blocks follow; a negative value makes the
            // allocation below throw NegativeArraySizeException.
            int numGroups = invocation.getInt(); LOGGER.debug("Groups: " + numGroups);
            outUsers = new User[numGroups][];
            for (int i = 0; i < numGroups; i++)
            {
                // The group id has to be read to reach the user count, but outUsers has no place
                // for it, so callers can tell groups apart only by position.
                int groupId = invocation.getInt(); LOGGER.debug("Group: " + groupId);
                int numUsers = invocation.getInt(); LOGGER.debug("Users: " + numUsers);
                outUsers[i] = new User[numUsers];
                for (int j = 0; j < numUsers; j++)
                {
                    outUsers[i][j] = new User();
                    // Five values are read per user in this order; a group with 2 users, for
                    // example, reads ten values before the next group id.
                    outUsers[i][j].id = invocation.getInt();
                    outUsers[i][j].login = invocation.getString();
                    outUsers[i][j].email = invocation.getString();
                    outUsers[i][j].fullname = invocation.getString();
                    outUsers[i][j].balance = invocation.getDouble();
                }
            }
        } finally
        {
            invocation.close();
        }
    }

    /**
     * The filter is stored as given, null included, and passed unchanged to putString.
     */
    public void setFilter(String inFilter)
    {
        if (!invoked)
            this.inFilter = inFilter;
        else
            throw new IllegalStateException("Already invoked");
    }

    public User[][] getUsers()
    {
        if (invoked)
            return outUsers;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    public static class User
    {

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getLogin()
        {
            return login;
        }

        public void setLogin(String login)
        {
            this.login = login;
        }

        public String getEmail()
        {
            return email;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public String getFullname()
        {
            return fullname;
        }

        public void setFullname(String fullname)
        {
            this.fullname = fullname;
        }

        public double getBalance()
        {
            return balance;
        }

        public void setBalance(double balance)
        {
            this.balance = balance;
        }

        private int id;

        private String login;

        private String email;

        private String fullname;

        private double balance;

        public User()
        {
        }
    }
}
