/*
 * View contract for activities that adds navigation to another activity by class, optionally with
 * a Bundle or a request code for a result.
 */
package xl.bride.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IBaseActivity extends IBaseView{

    /**
     * 通过Class跳转界面
     **/
    void startNewActivity(@NonNull Class<?> clz);

    /**
     * 通过Class跳转界面
     **/
    void startNewActivity(@NonNull Class<?> clz, Bundle bundle);

    /**
     * 开启activity
     */
    void startNewActivityForResult(@NonNull Class<?> clz, Bundle bundle, int requestCode);

}
