/*
 * Names the search targets for which SetActivity.openSearch builds a URI.
 */
package com.seldetia.appmove;

public enum SearchEngine {
	easou, soso, baidu, google, market
}
