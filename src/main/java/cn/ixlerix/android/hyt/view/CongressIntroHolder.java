/*
 * Holds only a reference to its congress introduction screen and has no behavior of its own.
 */
package cn.ixlerix.android.hyt.view;

class CongressIntroHolder {
    final CongressIntroView congressIntroView;

    CongressIntroHolder(CongressIntroView congressIntroView) {
        this.congressIntroView = congressIntroView;
    }
}
