// Stand-in for the MVP framework library's MvpView, written from this app's callers: a marker
// interface that the View contracts extend.
package com.as.masterli.framework.base.view;

public interface MvpView {
}
