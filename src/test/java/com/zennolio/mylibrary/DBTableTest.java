/*
 * A Robolectric test of the person table reached through the DBManager singleton. It stores two
 * persons, reads them back in insertion order, and then renames the one aged 31.
 */
package com.zennolio.mylibrary;

import com.zennolio.mylibrary.DB.DBManager;
import com.zennolio.mylibrary.DB.DBTable;
import com.zennolio.mylibrary.Entity.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DBTableTest {

    private static Person person(String name, int age) {
        Person p = new Person();
        p.Name = name;
        p.age = age;
        return p;
    }

    @Test
    public void personsAreStoredReadBackAndRenamedByAge() {
        DBTable table = DBManager.Instance(RuntimeEnvironment.getApplication()).getPersonTable();
        table.AddPersons(Arrays.asList(person("Li", 20), person("Wang", 31)));

        List<Person> read = table.getPerson();
        assertEquals(2, read.size());
        assertEquals("Li", read.get(0).Name);
        assertEquals(20, read.get(0).age);
        assertEquals("Wang", read.get(1).Name);
        assertEquals(31, read.get(1).age);

        // The person passed in has age 0, yet the row read back still has age 31, so this call
        // matches on age and writes only the name.
        table.UpdatePersonInfo(person("Zhao", 0), 31);
        read = table.getPerson();
        assertEquals("Li", read.get(0).Name);
        assertEquals("Zhao", read.get(1).Name);
        assertEquals(31, read.get(1).age);
    }
}
