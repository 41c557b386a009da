/*
 * Stand-in for Android's java.io.FileDescriptor accessors (host part, not app code): on the
 * device FileDescriptor has getInt$() and setInt$(int), which the SDK's management thread looks
 * up by reflection to hand the TUN descriptor to OpenVPN; the JDK's FileDescriptor has neither,
 * and Robolectric cannot add methods to a JDK class. This build step writes a copy of the
 * running JDK's java/io/FileDescriptor.class with the two accessors added (reading and writing
 * its fd field), for the test JVM's --patch-module java.base=<dir>.
 * Usage: FileDescriptorPatch <dir>
 */
package com.dordezo.standin.host;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public final class FileDescriptorPatch {

    private FileDescriptorPatch() {
    }

    public static void main(String[] args) throws IOException {
        ClassReader reader;
        try (InputStream in = Object.class.getResourceAsStream("/java/io/FileDescriptor.class")) {
            reader = new ClassReader(in);
        }
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visitEnd() {
                MethodVisitor get = super.visitMethod(Opcodes.ACC_PUBLIC, "getInt$", "()I", null, null);
                get.visitCode();
                get.visitVarInsn(Opcodes.ALOAD, 0);
                get.visitFieldInsn(Opcodes.GETFIELD, "java/io/FileDescriptor", "fd", "I");
                get.visitInsn(Opcodes.IRETURN);
                get.visitMaxs(1, 1);
                get.visitEnd();

                MethodVisitor set = super.visitMethod(Opcodes.ACC_PUBLIC, "setInt$", "(I)V", null, null);
                set.visitCode();
                set.visitVarInsn(Opcodes.ALOAD, 0);
                set.visitVarInsn(Opcodes.ILOAD, 1);
                set.visitFieldInsn(Opcodes.PUTFIELD, "java/io/FileDescriptor", "fd", "I");
                set.visitInsn(Opcodes.RETURN);
                set.visitMaxs(2, 2);
                set.visitEnd();
                super.visitEnd();
            }
        }, 0);
        File out = new File(args[0], "java/io/FileDescriptor.class");
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), writer.toByteArray());
    }
}
