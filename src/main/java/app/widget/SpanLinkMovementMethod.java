/*
 * Handles touches on TextLinkSpan text. A press selects the span under the finger and records the
 * time. On release, onSpanClick runs if the hold passed the long-press timeout, and onClick runs
 * otherwise. Touches away from a link clear the selection and go to LinkMovementMethod.
 */
package app.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod{

    public static SpanLinkMovementMethod instance;

    /**
     * Created on the first call and then shared, so every TextView using it shares lastPressTime.
     */
    public static SpanLinkMovementMethod getInstance() {

        if (instance==null)
            instance = new SpanLinkMovementMethod();

        return instance;
    }

    public long lastPressTime = 0;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {  //获取点击坐标
            int x = (int) event.getX();
            int y = (int) event.getY();
            // (x,y) is a coordinate relative to our widget.
            x -= widget.getTotalPaddingLeft();  //TextView高度范围之内y
            y -= widget.getTotalPaddingTop();

            // Adding the scroll offsets maps touches on a scrolled TextView to the right text. For
            // example, x 50 with padding 10 and scroll 0 gives 40.
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();  //获取TextView的渲染布局
            //获取该坐标处的渲染行
            int line = layout.getLineForVertical(y);
            //获取该处的渲染文本中的位置
            int off = layout.getOffsetForHorizontal(line, x);
            //寻找该位置文本中是否有TextLinkSpan
            TextLinkSpan[] linkSpans = buffer.getSpans(off, off, TextLinkSpan.class);
            //判断是否触摸到了该text的超链接，没有就不处理
            if (linkSpans.length != 0) {
                //获取用户的触摸动作,如果是松开动作
                if (action == MotionEvent.ACTION_UP) {
                    //如果按下事件到弹起事件间隔大于长按阀值 就进行长按事件调用
                    if (System.currentTimeMillis()-lastPressTime>ViewConfiguration.getLongPressTimeout())
                        linkSpans[0].onSpanClick(widget);
                    else linkSpans[0].onClick(widget);

                }  //如果是按下动作 记录按下时间
                else if (action == MotionEvent.ACTION_DOWN){
                    lastPressTime=System.currentTimeMillis();
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(linkSpans[0]),
                            buffer.getSpanEnd(linkSpans[0]));

                }
                // Returning true keeps link touches from reaching the default handler.
                return true;
            } else {
                // Move events skip this branch and go straight to the default handler.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
