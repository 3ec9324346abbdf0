package org.gardavan.geefen.credential;

/**
 * <p>
 * Title: CredentialProvider
 * </p>
 * 
 * <p>
 * Description: 凭据提供者
 * </p>
 * 
 */
public interface CredentialProvider
{
        /**
         * 应用程序申请访问凭据
         * 
         * @param appliactionName
         * @param domainName
         */
        public GenfenCredential applyCredential(String appliactionName,
            String domainName);

        /**
         * 应用程序续订
         * 
         * @param appliactionName
         * @param domainName
         * @param account
         */
        public int renewCredential(String appliactionName, String domainName,
            String account);

        /**
         * 应用程序删除访问凭据
         * 
         * @param appliactionName
         * @param account
         */
        public void releaseCredential(String appliactionName, String account);

        /**
         * 汇报账号不正常
         * 
         * @param domainName
         * @param account
         */
        public void reportAccountAbnormal(String domainName, String account);

        /**
         * 汇报代理不正常
         * 
         * @param domainName
         * @param account
         */
        public void reportProxyAbnormal(String domainName, String account);
}
