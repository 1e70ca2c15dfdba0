/*
 * Declares an empty package-private class with no fields or methods.
 */
package biz.evtaro.control.transport.impl;

class ConnectionImpl$1
{
}
