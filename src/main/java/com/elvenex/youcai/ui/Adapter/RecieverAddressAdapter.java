/*
 * Declares an empty class, with no fields, methods or behavior.
 */
package com.elvenex.youcai.ui.Adapter;

public class RecieverAddressAdapter
{
}
