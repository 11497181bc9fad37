// Stand-in for the app store's update-check service interface (the store is a host, not rebuilt):
// the store answers the version code it offers for a package, or -1.
package com.farsitel.bazaar;

interface IUpdateCheckService {
    long getVersionCode(String packageName);
}
