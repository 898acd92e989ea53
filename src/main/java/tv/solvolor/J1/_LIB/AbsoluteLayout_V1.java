package tv.solvolor.J1._LIB;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.app.core.Styleable;

@RemoteViews.RemoteView
public class AbsoluteLayout_V1 extends ViewGroup {
    
	// Constructor
    public AbsoluteLayout_V1(Context context) {
        super(context);
    }

    public AbsoluteLayout_V1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AbsoluteLayout_V1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are converted by generateLayoutParams(p), which leaves x and y at 0.
        return p instanceof AbsoluteLayoutParams;
    }
    
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // By default a child wraps its content at 0,0.
        return new LayoutParams(AbsoluteLayoutParams.WRAP_CONTENT,
        		AbsoluteLayoutParams.WRAP_CONTENT, 0, 0);
    }
    
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
    
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            
            if (child.getVisibility() != GONE) {
                AbsoluteLayoutParams lp = (AbsoluteLayoutParams) child.getLayoutParams();
                
                // Trans ABSOLUTE_LAYOUT_PARAMS X / Y TO ACTUAL POSITION
                int childLeft = getPaddingLeft() + lp.x;
                int childTop = getPaddingTop() + lp.y;
                
                // Layout View 
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                
            }
            
        }
        
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxX = 0;
        int maxY = 0;
        
        int count = getChildCount();
        
        // Children get the parent's specs unchanged; their x,y offsets are not subtracted.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            
            if (child.getVisibility() != GONE) {
                AbsoluteLayoutParams lp = (AbsoluteLayoutParams) child.getLayoutParams();
                
                // For example, a child at x = 10 with width 50 reaches 60. The layout takes the
                // furthest right and bottom edges plus padding, never less than the suggested
                // minimum.
                int childRight = lp.x + child.getMeasuredWidth();
                int childBottom = lp.y + child.getMeasuredHeight();
                
                maxX = Math.max(maxX, childRight);
                maxY = Math.max(maxY, childBottom);
            }
            
        }
        
        maxX += getPaddingLeft() + getPaddingRight();
        maxY += getPaddingTop() + getPaddingBottom();
        
        maxX = Math.max(maxX, getSuggestedMinimumWidth());
        maxY = Math.max(maxY, getSuggestedMinimumHeight());

        // resolveSize uses the exact size or caps the wanted size at the AT_MOST limit.
        setMeasuredDimension(resolveSize(maxX, widthMeasureSpec),
        		resolveSize(maxY, heightMeasureSpec));
        
    }

    @Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
     * Per-child layout information associated with AbsoluteLayout.
     *
     */
    public static class AbsoluteLayoutParams extends android.view.ViewGroup.LayoutParams {
        
    	/**
         * The absolute left position of the child in pixels.
         */
        public int x;
        
        /**
         * The absolute top position of the child in pixels.
         */
        public int y;

        /**
         * Creates a new set of layout parameters with the specified values.
         * 
         * @param width Width in pixels, or {@link #FILL_PARENT} or {@link #WRAP_CONTENT}
         * @param height Height in pixels, or {@link #FILL_PARENT} or {@link #WRAP_CONTENT}
         * @param x The absolute X position of this child
         * @param y The absolute Y position of this child
         */
        public AbsoluteLayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public AbsoluteLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            
            TypedArray a = c.obtainStyledAttributes(attrs, Styleable.AbsoluteLayout_Layout);
            
            // Index 0 gives x and index 1 gives y, in pixels. An absent attribute gives 0.
            x = a.getDimensionPixelOffset(0, 0);
            y = a.getDimensionPixelOffset(1, 0);
            
            // The TypedArray must not be read after recycle.
            a.recycle();
            
        }

        /**
         * Only width and height are copied; x and y stay 0.
         */
        public AbsoluteLayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }

    }
    

    /**
     * The name most views use for AbsoluteLayoutParams. This layout creates its children's params
     * as this type, so a cast to either name holds for them.
     */
    public static class LayoutParams extends AbsoluteLayoutParams {

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height, x, y);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
