/*
 * Serializable holder of three int limits with defaults, read and changed only through getters and
 * setters that store any value without checks.
 */
package org.gardavan.geefen.credential;

import java.io.Serializable;

/**
 * <p>
 * Title: CredentialControlSettings
 * </p>
 * 
 */
public class CredentialControlSettings implements Serializable
{
        /**
         * Defaults to 2; nothing here bounds it, so zero or negative values are stored as given.
         */
        protected int changedIdentityTimes = 2;

        protected int connectionFailureTimes = 3;

        /**
         * Milliseconds: 10 * 60 * 1000 = 600000; an int can hold at most about 24.8 days.
         */
        protected int ealyRenewalTime = 10 * 60 * 1000;// Default : 10 minutes

        public int getChangedIdentityTimes()
        {
                return changedIdentityTimes;
        }

        public void setChangedIdentityTimes(int changedIdentityTimes)
        {
                this.changedIdentityTimes = changedIdentityTimes;
        }

        public int getConnectionFailureTimes()
        {
                return connectionFailureTimes;
        }

        public void setConnectionFailureTimes(int connectionFailureTimes)
        {
                this.connectionFailureTimes = connectionFailureTimes;
        }

        public int getEalyRenewalTime()
        {
                return ealyRenewalTime;
        }

        public void setEalyRenewalTime(int ealyRenewalTime)
        {
                this.ealyRenewalTime = ealyRenewalTime;
        }
}
