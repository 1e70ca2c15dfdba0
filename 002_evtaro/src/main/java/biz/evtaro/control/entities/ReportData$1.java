/*
 * Empty package-private class with no fields or methods.
 */
package biz.evtaro.control.entities;

class ReportData$1 {
}
