package com.ralsadex.mhs.phone.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 带有弱引用的Handler.
 * 
 * 使用方法： 重载{@link #onHandleMessage(Message)} 即可处理您的消息
 * 使用{@link #sendMessage(Message)}或{@link #sendEmptyMessage(int)}等Handler的方法发送消息即可
 * 
 * 例会参考如下：
 * <pre>
 * public class TestActivity extends Activity{  
 *      private static final int WORK_MSG = 1;
 *      
 *      private Handler workHandler = null;
 *      
 *      public void onCreate(Bundle savedInstanceState){
 *          //Activity.onCreate
 *     
 *          //初始化工作业务模块
 *          workHandler = new WeakReferenceHandler(this){
 *          
 *              @Override
 *              protected void onHandleMessage(Message msg){
 *                 switch (msg.what){
 *                        case WORK_MSG : processWorkMsg(msg);
 *                 }
 *                   
 *              }
 *          
 *          }
 *          
 *      }
 * }
 * </pre>
 * 
 * 一旦宿主对象被回收，Handler就放弃处理所有消息
 */
public class WeakReferenceHandler extends Handler {
    private static final String TAG = "WeakReferenceHandler";

    private WeakReference<Object> ownerRef = null;

    /**
     * 创建带有弱对象引用的处理器.
     * 
     * @param owner
     *            参考的宿主对象
     */
    public WeakReferenceHandler(Object owner) {
        ownerRef = new WeakReference<Object>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        if (ownerRef != null && ownerRef.get() != null) {
            try {
                onHandleMessage(msg);
            } catch (Exception e) {

            }
        }

        super.handleMessage(msg);
    }

    /**
     * 处理消息接口.
     * 
     * @param msg
     *            消息
     */
    protected void onHandleMessage(Message msg) {
    }
}
