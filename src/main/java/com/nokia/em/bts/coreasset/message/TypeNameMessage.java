/*
 * Passes a message id, and optionally a destination, to the BtsMessage base and exposes one fixed
 * type name that every instance shares. The name is decoded once in the static initializer by
 * XORing each character with a repeating five-value key.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TypeNameMessage extends BtsMessage {

   public TypeNameMessage(int messageId) {
      super(messageId);
   }

   public TypeNameMessage(int messageId, Destination destination) {
      super(messageId, destination);
   }

   public String getTypeName() {
      return typeName;
   }

   private static final String typeName;
   static {
      // The string is stored XOR-encoded and decoded when the class is loaded.
      int[] key = { 127, 89, 22, 91, 11 };
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ key[i % 5]);
      }

      typeName = new String(chars).intern();
   }
}
