/*
 * Fills an object's @ViewInject fields by reflection and wires up their listeners and background.
 * The constructor runs injection immediately, so the root must already hold the views. Each
 * annotated field that is still null gets the root's view for its ID. Each setter then reads the
 * field back and acts only if the value is a View. The listener classes keep just a method name
 * and resolve it on the target each time an event fires.
 */
package com.zennolio.mylibrary.Annotation;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LayoutInject {

    private Object Instance;
    private View mRoot;

    public LayoutInject(Object instance, View root){
        this.mRoot = root;
        this.Instance = instance;
        InjectView();   // 执行注入
    }

    // 注入View
    final void InjectView(){
        // Only fields declared on the runtime class itself are scanned; fields inherited from a
        // superclass are not injected.
        Field[] fields = Instance.getClass().getDeclaredFields();
        if(fields != null && fields.length > 0){
            for (Field field : fields){
                field.setAccessible(true);    // 允许访问私有变量
                try {
                    // Fields that already hold a value are left alone, so a view assigned before
                    // construction is never overwritten or given listeners.
                    if(field.get(Instance) == null){        // 获取field的变量值,判断是否已被初始化
                        ViewInject viewInject = field.getAnnotation(ViewInject.class);
                        if(viewInject != null){
                            int viewID = viewInject.id();                   // 获取注解中对应的view的Id
                            // If the ID is absent from the root, findViewById yields null, and the
                            // setters below then do nothing because null is not a View.
                            field.set(Instance,
                                    mRoot.findViewById(viewID));    // 查找并赋值
                            setClickListener(field, viewInject.Click());    // 设置点击事件
                            // Runs after setClickListener and uses the same setOnClickListener
                            // slot, so when both Click and ClickParams are given, the
                            // parameterised handler replaces the plain one.
                            setClickParamsListener(field, viewInject.ClickParams());    // 设置带参点击事件
                            setLongClickListener(field, viewInject.LongClick());        // 设置长按事件
                            setBackground(field, viewInject.BackgroundID());            // 设置背景
                        }
                    }
                } catch (Exception e) {
                    // A failure on one field is printed and the loop moves on to the next field.
                    e.printStackTrace();
                }
            }
        }
    }

    // 设置背景
    private final void setBackground(Field field, int resourceId){
        // -1 is the annotation's default and means no background was requested.
        if(resourceId != -1) {
            try {
                Object Obj = field.get(Instance);
                if (Obj instanceof View) {
                    ((View) Obj).setBackgroundResource(resourceId);
                }
            }catch (Exception e)
            {}
        }
    }

    // 设置点击事件监听
    private final void setClickListener(Field field, String clickMethod) throws Exception {
        if(!TextUtils.isEmpty(clickMethod)) {
            Object Obj = field.get(Instance);
            if (Obj instanceof View) {
                    ((View) Obj).setOnClickListener(new ViewClickEvent(clickMethod));
            }
        }
    }

    // 设置点击带参事件监听
    private final void setClickParamsListener(Field field, String clickMethod) throws Exception {
        if(!TextUtils.isEmpty(clickMethod)) {
            Object Obj = field.get(Instance);
            if (Obj instanceof View) {
                ((View) Obj).setOnClickListener(new ViewClickParamsEvent(clickMethod));
            }
        }
    }

    // 设置长按监听
    private final void setLongClickListener(Field field, String clickMethod) throws Exception {
        if (!TextUtils.isEmpty(clickMethod)){
            Object Obj = field.get(Instance);
            if (Obj instanceof View){
                ((View) Obj).setOnLongClickListener(new ViewLongClickEvent(clickMethod));
            }
        }
    }

    /**
     *  这个是点击监听事件
     */
    private class ViewClickEvent implements android.view.View.OnClickListener{

        String clickMethod;

        ViewClickEvent(String method){
            clickMethod = method;
        }

        @Override
        public void onClick(View v) {
            try{
                // Looks only among the target class's own methods, for one with no parameters; a
                // missing name throws, and the exception is printed instead of crashing the click.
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

    /**
     *  带参数的监听
     *  ** 通过继承减少代码冗余
     */
    private class ViewClickParamsEvent extends ViewClickEvent{

        ViewClickParamsEvent(String method) {
            super(method);
        }

        @Override
        public void onClick(View v) {
            try{
                // Requires a method that takes exactly one View; the clicked view is passed to it.
                Method method = Instance.getClass().getDeclaredMethod(clickMethod,View.class);
                if(method != null){
                    method.setAccessible(true);
                    method.invoke(Instance, v);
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

            // Returns true whether or not the handler ran, so the long press is always treated as
            // consumed.
            return true;
        }
    }
}
