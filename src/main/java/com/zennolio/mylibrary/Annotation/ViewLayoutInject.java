/*
 * Injects the @ViewInject fields of an object from a root view by reflection and attaches the
 * declared listeners and background. It follows the same path as LayoutInject: construct, inject
 * at once, then look up, assign and configure each field. It does not check the field's current
 * value, so every annotated field is reassigned whenever an instance is built. Handler names are
 * resolved on the target's own class when events fire, not at injection time.
 */
package com.zennolio.mylibrary.Annotation;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewLayoutInject {

    private Object Instance;
    private View mRoot;

    public ViewLayoutInject(Object instance, View root){
        this.mRoot = root;
        this.Instance = instance;
        InjectView();
    }

    // 注入View
    final void InjectView(){
        // Only the runtime class's own declared fields are examined, not inherited ones.
        Field[] fields = Instance.getClass().getDeclaredFields();
        if(fields != null && fields.length > 0){
            for (Field field : fields){
                field.setAccessible(true);    // 允许访问私有变量
                try {
                        ViewInject viewInject = field.getAnnotation(ViewInject.class);
                        if(viewInject != null){
                            int viewID = viewInject.id();                   // 获取注解中对应的view的Id
                            // Assigned unconditionally: a field that already held a view is
                            // replaced with the root's lookup result, which is null when the ID is
                            // not under the root.
                            field.set(Instance,
                                    mRoot.findViewById(viewID));    // 查找并赋值
                            setClickListener(field, viewInject.Click());    // 设置点击事件
                            // Shares the click listener slot with the line above, so a ClickParams
                            // handler replaces a Click handler on the same view.
                            setClickParamsListener(field, viewInject.ClickParams());    // 设置带参点击事件
                           setLongClickListener(field, viewInject.LongClick()); // 设置长按事件
                            setBackground(field, viewInject.BackgroundID());
                        }
                } catch (Exception e) {
                    // An error on one field is printed, and injection continues with the remaining
                    // fields.
                    e.printStackTrace();
                }
            }
        }

    }


    private final void setBackground(Field field, int resourceId){

        // Skipped for the default -1; any exception while applying the background is swallowed
        // silently.
        if(resourceId != -1) {
            try {
                Object Obj = field.get(Instance);
                if (Obj instanceof android.view.View) {
                    ((android.view.View) Obj).setBackgroundResource(resourceId);
                }
            }catch (Exception e)
            {}
        }
    }

    private final void setClickListener(Field field, String clickMethod) throws Exception {


        if(!TextUtils.isEmpty(clickMethod)) {
            Object Obj = field.get(Instance);
            if (Obj instanceof android.view.View) {
                    ((android.view.View) Obj).setOnClickListener(new ViewClickEvent(clickMethod));
            }
        }
    }

    private final void setClickParamsListener(Field field, String clickMethod) throws Exception {

        if(!TextUtils.isEmpty(clickMethod)) {
            Object Obj = field.get(Instance);
            if (Obj instanceof android.view.View) {
                ((android.view.View) Obj).setOnClickListener(new ViewClickParamsEvent(clickMethod));
            }
        }
    }

    private final void setLongClickListener(Field field, String clickMethod) throws Exception {
        if (!TextUtils.isEmpty(clickMethod)){
            Object Obj = field.get(Instance);
            if (Obj instanceof android.view.View){
                ((android.view.View) Obj).setOnLongClickListener(new ViewLongClickEvent(clickMethod));
            }
        }
    }

    private class ViewClickEvent implements android.view.View.OnClickListener{

        String clickMethod;

        ViewClickEvent(String method){
            clickMethod = method;
        }

        @Override
        public void onClick(View v) {
            try{
                // getDeclaredMethod sees only the target class's own methods, here one with no
                // parameters; if none matches, the exception is printed and the click does
                // nothing.
                Method method = Instance.getClass().getDeclaredMethod(clickMethod);
                if(method != null){
                    method.setAccessible(true);
                    method.invoke(Instance);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private class ViewClickParamsEvent extends ViewClickEvent{

        ViewClickParamsEvent(String method) {
            super(method);
        }

        @Override
        public void onClick(View v) {
            try{
                // Looks for a one-argument method whose parameter type is exactly View and passes
                // it the clicked view.
                Method method = Instance.getClass().getDeclaredMethod(clickMethod,android.view.View.class);
                if(method != null){
                    method.setAccessible(true);
                    method.invoke(Instance,v);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * 长按事件
     */
    private class ViewLongClickEvent implements android.view.View.OnLongClickListener{

        String longClickMethod;

        ViewLongClickEvent(String method){
            longClickMethod = method;
        }

        @Override
        public boolean onLongClick(View view) {
            try{
                Method method = Instance.getClass().getDeclaredMethod(longClickMethod);
                if(method != null){
                    method.setAccessible(true);
                    method.invoke(Instance);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // Reports the long press as consumed even when the handler was not found or threw.
            return true;
        }
    }
}
