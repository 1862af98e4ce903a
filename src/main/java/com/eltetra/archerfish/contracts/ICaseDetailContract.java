/*
 * Pairs a case-detail presenter, which loads a case by id, with a view that shows an incoming
 * audio or video call.
 */
package com.eltetra.archerfish.contracts;

public interface ICaseDetailContract {
  interface Presenter extends IPresenter {
    void loadCase(long id);
  }

  interface View extends IView<Presenter> {
    int CALL_TYPE_AUDIO = 1;
    int CALL_TYPE_VIDEO = 2;

    void showComingCall(int type);
  }
}
