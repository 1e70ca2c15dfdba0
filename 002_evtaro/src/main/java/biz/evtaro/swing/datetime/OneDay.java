/*
 * Defines a one-day span: the start is used as entered, and the end is always derived from it, so
 * only the start field stays editable.
 */
package biz.evtaro.swing.datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

public class OneDay extends AbstractTimeSpan
{
    private static final ResourceBundle resource_ =
            ResourceBundle.getBundle(OneDay.class.getName());

    @Override
    public String name()
    {
        return resource_.getString("Name");
    }

    @Override
    public Date from(final Date from, final Date to)
    {
        return from;
    }

    @Override
    public boolean fromEnabled()
    {
        return true;
    }

    @Override
    public Date to(final Date from, final Date to)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);

        // Adding one day and then subtracting one millisecond gives the last instant before the
        // next day's same time. For example, a start of 10 March 08:00 ends at 11 March
        // 07:59:59.999.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);

        return calendar.getTime();
    }

    @Override
    public boolean toEnabled()
    {
        return false;
    }

}
