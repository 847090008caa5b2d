/*
 * Builds a 13-byte reboot-schedule command through chained setters that store fields and return
 * the builder, which build then packs into a fixed frame. Fields left unset keep their defaults:
 * page 0, enabled, times 00:00, the default input source and no working days. Both trailing
 * checksum bytes are always zero.
 */
package com.welviro.reboot;

public class ScheduleBuilder {
  
  private static final int PAGE_DISABLED  = 0x00;
  private static final int PAGE_ENABLED   = 0x01;
  private static final byte EVERY_WEEK_BIT = 0x01;
  private static final byte EMPTY_CHECKSUM = 0x00;
    
    private static final int[] DAY_BITS = { 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80 };

    private boolean enabled = true;
    private int pageNumber = 0;
  
    private int startHour = 0;
    private int startMinute = 0;
    
    private int endHour = 0;
    private int endMinute = 0;
    
    private byte inputSource = 0x18;
    
    private byte workingDays = 0x00;

  public ScheduleBuilder() {
    
  }
  
  public ScheduleBuilder page(int page) {
    this.pageNumber = page;
    return this;
  }

  public ScheduleBuilder enabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }
  
  /**
   * Only hours are set here; the minute fields are never changed and stay 0.
   */
  public ScheduleBuilder time(int startHour, int endHour) {
    this.startHour = startHour;
    this.endHour = endHour;
    return this;
  }
  
  /**
   * Bit 0 marks a weekly repeat and each day takes one higher bit; for example day 3 gives 0x08 |
   * 0x01 = 0x09, and day 0 gives 0xFF, which sets all seven day bits plus bit 0.
   */
  public ScheduleBuilder workingDays(int day) {
      if (day < 0 || day > 7) {
          throw new IllegalArgumentException("Day index must be between 0 (all days) and 7");
      }
      if (day == 0) {
          this.workingDays = (byte)0xFF;
      } else {
          this.workingDays = (byte)(DAY_BITS[day - 1] | EVERY_WEEK_BIT);
      }
      return this;
  }
  
  public ScheduleBuilder inputSource(byte id) {
      this.inputSource = id;
      return this;
  }
  
  // Page number in the high nibble, enable flag in the lowest bit
  private static int buildPageByte(int page, boolean enabled) {
    // For example, page 2 enabled gives 0x20 | 0x01 = 0x21; pages above 15 shift past eight bits,
    // and build keeps only the low byte.
    return (page << 4) | (enabled ? PAGE_ENABLED : PAGE_DISABLED);
  }

  public byte[] build() {
    return new byte[] { 
        0x0d,
        0x01,
        0x00,
        0x5a,
        (byte) buildPageByte(pageNumber, enabled),
        (byte) this.startHour,
        (byte) this.startMinute,
        (byte) this.endHour,
        (byte) this.endMinute,
        this.inputSource,
        this.workingDays,
        EMPTY_CHECKSUM,
        EMPTY_CHECKSUM
    };
  }
}
