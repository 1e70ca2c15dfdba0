/*
 * Defines a one-month span: the start is used as entered, and the end is recomputed from it and
 * cannot be edited.
 */
package biz.evtaro.swing.datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

public class OneMonth extends AbstractTimeSpan
{
    private static final ResourceBundle resource_ =
            ResourceBundle.getBundle(OneMonth.class.getName());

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

        // Calendar.add clamps the day to the target month's length. From 31 January, the month
        // step lands on the last day of February, and then one millisecond is taken off.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);

        return calendar.getTime();
    }

    @Override
    public boolean toEnabled()
    {
        return false;
    }

}
