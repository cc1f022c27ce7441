/*
 * Checks that each int constant in the R classes, except those in styleable, matches the id the
 * packaged resources give its name, and that this id maps back to the same name.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdTest {

	/** R.java is the R class: each resource that res/ defines must carry R.java's number. */
	@Test
	public void everyDefinedResourceHasTheIdThatRJavaGivesIt() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// Styleable ints are attribute indexes, not resource ids, so they are skipped, as
				// are fields that are not ints.
				if (field.getType() != int.class || type == R.styleable.class) {
					continue;
				}
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.jalnovel.delivery");
				// getIdentifier returns 0 for a name with no resource, and such names are left
				// unchecked.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					assertEquals(field.getName(), res.getResourceEntryName(field.getInt(null)));
					checked++;
				}
			}
		}
		// More than 300 matches are required, so a lookup that finds nothing cannot pass.
		assertTrue("resources checked: " + checked, checked > 300);
	}
}
