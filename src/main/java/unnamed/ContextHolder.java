/*
 * Mutable holder that keeps one Context reference in a public field.
 */
package unnamed;

import android.content.Context;

public class ContextHolder 
{
    public Context context;
    
    public ContextHolder(Context ctx)
    {
        context = ctx;
    }
}
