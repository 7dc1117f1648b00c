/*
 * Makes string ids for picked-up chests. newTimeUUID joins date fields and epoch milliseconds and
 * remembers every id it returns in uuids, so ids made in the same millisecond get a counter
 * suffix. newUUID returns a random UUID string instead.
 */
package com.garmerex.portableChests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class UUIDManager {
    Main plugin;

    List<String> uuids = new ArrayList<>();

    public UUIDManager(Main plugin)
    {
        this.plugin = plugin;
    }

    String newUUID()
    {
        return UUID.randomUUID().toString();
    }

    String newTimeUUID()
    {
        Date date = new Date();

        // The parts are joined with no separator, and "0000" is the counter for the first id made
        // in a given millisecond.
        String s = "" + date.getYear() + date.getMonth() + date.getDay() + date.getHours() + date.getMinutes() + date.getSeconds() + date.getTime() + "0000";

        // Ids generated at the same moment get an increasing counter suffix
        for(String string : uuids)
        {
            if(string.startsWith("" + date.getYear() + date.getMonth() + date.getDay() + date.getHours() + date.getMinutes() + date.getSeconds() + date.getTime()))
            {
                // Example: a matching stored id ending "0000" reads "000", becomes 1 and is padded
                // to "001". That replaces the last three characters, giving an id that ends
                // "0001". The last matching id in the list sets the result.
                Integer repeat = Integer.parseInt(string.substring(string.length() - 3)) + 1;

                String repeatText = repeat.toString();

                if(repeatText.length() != 4)
                {
                    for(Integer i = 0; i < 4 - repeatText.length(); i++)
                    {
                        repeatText = "0" + repeatText;
                    }
                }

                s = string.substring(0, string.length() - 3) + repeatText;
            }
        }

        // Ids are only remembered by this object while it exists, so ids loaded from data.yml are
        // not in the list.
        uuids.add(s);

        return s;
    }
}
