package org.gardavan.geefen;

/**
 * <p>
 * Title: MediaType
 * </p>
 * 
 * <p>
 * Description: Media types
 * </p>
 * 
 */
public enum MediaType
{
        /**
         * Broad kinds of content, from plain text to generic files.
         */
        TXT, IMG, AUDIO, VIDEO, FILE
}
