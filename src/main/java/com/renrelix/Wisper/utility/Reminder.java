package com.renrelix.Wisper.utility;

/**
 * A pending slot-chat reminder; HomeFragment only keeps a list of them.
 */
public class Reminder {
}
