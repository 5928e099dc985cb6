/*
 * Declares the custom C2D_MESSAGE permission name as a string constant.
 */
package com.galrebex.order;

public final class Manifest 
{
   public static final class permission
   {
      public static final String C2D_MESSAGE="com.galrebex.order.permission.C2D_MESSAGE";
   }
}
