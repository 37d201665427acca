/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.galdara.cosmetology.event;

public class AddCategoryEvent {
}
