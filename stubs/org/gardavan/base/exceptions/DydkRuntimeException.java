// Small stand-in for the maker's utility library, written from its callers here.
package org.gardavan.base.exceptions;

/**
 * Unchecked wrapper of a failure.
 */
public class DydkRuntimeException extends RuntimeException
{
        public DydkRuntimeException(Throwable cause)
        {
                super(cause);
        }
}
