/*
 * Plain data holder for one person entry: an id, a backUserName and a mutable select flag.
 */
package com.calratix.smartcitypad.select_person;

public class PersonListEntity {
		public int id;
		public String backUserName;
		public boolean select;

		@Override
		public String toString() {
			return "PersonListEntity{" +
					"id=" + id +
					", backUserName='" + backUserName + '\'' +
					", select=" + select +
					'}';
		}
}
