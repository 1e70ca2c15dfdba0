/*
 * Declares an empty package-private class with no fields or methods.
 */
package biz.evtaro.control.storage.impl;

class ScheduleExecutorImpl$1
{
}
