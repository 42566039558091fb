/*
 * Shows one of three fixed information pages, chosen by the integer aboutId, in an image view, a
 * title, a date and a content text view. On attach, the host context becomes the listener when it
 * implements the interaction interface. If that host is also the main listener, its navigation
 * drawer is turned off while this page is shown. afterViews expects all four view fields and
 * aboutId to be assigned before it runs. onActivityCreated hides the action bar and recolours the
 * status bar through the listener.
 */
package com.swing.icaddie.About;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.ui.Interaction.IFragmentInteraction;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

public class AboutDetailFragment extends BaseFragment {

    /**
     * Set in onAttach only when the host context implements the interface; onBack_Click and
     * buildToolBar call it without a null check, so they rely on such a host.
     */
    private IFragmentInteraction mListener;

    public AboutDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            if (context instanceof IFragmentInteraction)
                mListener = (IFragmentInteraction) context;

            // Only hosts that also implement the main listener interface get their drawer
            // disabled; other hosts keep theirs unchanged.
            if (mListener != null && mListener instanceof OnFragmentInteractionMainListener)
                ((OnFragmentInteractionMainListener) mListener).enableDrawer(false);

        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");

        }
    }

    //region View Binding
    ImageView image;
    TextView title;
    TextView date;
    TextView content;
    //endregion

    Integer aboutId;

    void afterViews() {

        date.setText("2015-10-30");

        // Branch 1 uses the large background image, while branches 2 and 3 share the small one.
        if (aboutId == 1) {
            image.setImageResource(R.mipmap.bg_about_big);
            title.setText("範例資訊公司");
            content.setText("範例資訊公司創立於2012年，致力於開發專業高爾夫球互動式管理系統，提供高爾夫球場高端整合性管理機制及服務系統，透過目前最新的雲端網通資訊整合概念，結合球場運行時產生的行為資訊，不論是球場資訊，桿數計算，即時點餐等等，都將透過雲端整合技術提供球場管理者最完整的資訊分析及最佳管理平台，而我們稱這項系統為【iSwing雲端高球管理系統】。\n\n【iSwing雲端高球管理系統】結合 擊球預約、櫃台報到、出發站派組、球場球車管理機制、成績紀錄、球洞資訊更新、GPS定位導航、球場訊息推播之外，更提供尊貴的即時點餐服務等多項功能。這套系統將大幅提昇球場管理效率，而簡化管理機制將有效降低運營成本，更能提高球場品牌識別，擴大球友層級及增加擊球場次。\n\n範例資訊公司更進一步運用高爾夫球活動之族群特性，成功的將高球娛樂與媒體行銷完美結合，創造尖端消費族群的精準行銷平台!");
        } else if (aboutId == 2) {
            image.setImageResource(R.mipmap.bg_about_small);
            title.setText("關於iCaddie");
            content.setText("iCaddie為專業級雲端高爾夫球服務系統，搭配球車終端iSwing娛樂平台，您可享受即時線上計分服務，我們並隨時更新高球相關服務訊息及各地球場資訊及優惠通知，讓您享受高球時尚生活一手輕易掌握，全方位滿足喜愛高爾夫球的人士!\n" +
                    "特色說明:\n" +
                    "\t• 雲桿弟 成績同步系統\n" +
                    "\t\t     當球友蒞臨有裝設iSwing高球娛樂系統的球場，即可在球車上輕鬆記錄當天擊球成績桿數，當桿數紀錄完成後，系統將自動與iCaddie進行成績卡資料同步，使用者將可輕鬆瀏覽擊球成績歷史紀錄。\n" +
                    "\t• 手動成績同步系統\n" +
                    "\t\t     若球場並未安裝娛樂系統，球友也可以透過手動輸入的方式，將擊球成績紀錄至iCaddie雲端資料庫，作為歷史成績資料。\n" +
                    "\t• 高爾夫即時天氣概況\n" +
                    "\t\t     整合全台灣高爾夫球場之資訊，提供球場訂位電話及一周內氣候及溫度預測，讓擊球計畫更為完善。\n" +
                    "\t• 球場路徑導航\n" +
                    "\t\t     提供全台灣球場路徑建議及連結導航資訊，預測抵達時間。(請注意:路況導航使用僅為目的地路徑建議，於行車過程時請勿操作，以免發生危險。)\n" +
                    "\t• 最新高球資訊\n" +
                    "\t\t     結合高爾夫球相關產業，提供球友最新高球資訊，包含賽事、擊球優惠、用品促銷及球場美食推薦等等。");
        } else if (aboutId == 3) {
            image.setImageResource(R.mipmap.bg_about_small);
            title.setText("iCaddie服務條款");
            content.setText("本公司將於本服務中透過下列方式取得及使用資料：您提供的個人資料如電話號碼、電子郵件地址、通訊錄於設定本服務之帳號時，將基於下列目的取得並使用您的個人資料。您同意將上述個人資料交由公司合理使用，而本公司之使用方式符合個人資料保護法第5條之規定。\n\n" +
                    "(1)為了使您認識或可能認識的其他用戶使用本服務而利用您的個人資料進行訊息傳送或廣告推播。\n\n" +
                    "(2)為了使您在多台終端設備上使用同一個帳號之功能而利用您的個人資料進行自動設定。\n\n" +
                    "(3)為了讓您更方便地使用本服務進行商品瀏覽、試用、或購買之目的，而利用您的個人資料進行訂單設定。\n\n" +
                    "(4)本公司將於您使用本服務之期間內於臺灣地區合理使用您的個人資料。\n\n" +
                    "(5)您可主動請求本公司更正或補充您的個人資料。個人資料正確性有爭議者，您可主動請求本公司停止處理或利用。您亦可主動請求本公司刪除、停止處理或利用該個人資料。\n\n" +
                    "本公司已於前述內容揭露蒐集您個人資料之目的、類別、使用之期間、地區、對象及方式，符合個人資料保護法第8條之規定。");
        }
    }

    /**
     * The back action is handed to the host listener rather than handled inside this fragment.
     */
    void onBack_Click() {
        mListener.onBackPressed();
    }

    //region ToolBar
    private void buildToolBar() {
        // The shared action bar is hidden because this page uses the back control from its own
        // layout, and the status bar gets this page's own colour resource.
        mListener.hideActionBar();
        mListener.changeStatusBarStyle(R.color.color_statusbar3);
    }
    //endregion

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onAttach, so mListener has already been set when the toolbar is adjusted.
        buildToolBar();
    }

}
