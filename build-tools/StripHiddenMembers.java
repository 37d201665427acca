import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step: javac compiles against Robolectric's android-all, which also holds the framework's
 * hidden (@hide) methods that the public SDK leaves out. Where one of the app's methods clashes
 * with such a hidden method (a static method "hiding" an instance one), this writes a copy of the
 * framework class without that method, for javac only (it is deleted again after compiling).
 * Usage: StripHiddenMembers android-all.jar outputDir class#method [class#method ...]
 */
public class StripHiddenMembers {

    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (int i = 2; i < args.length; i++) {
                String[] member = args[i].split("#");
                String entryName = member[0].replace('.', '/') + ".class";
                ZipEntry entry = jar.getEntry(entryName);
                byte[] stripped;
                try (InputStream in = jar.getInputStream(entry)) {
                    ClassReader reader = new ClassReader(in);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String name, String descriptor,
                                                         String signature, String[] exceptions) {
                            return name.equals(member[1]) ? null
                                    : super.visitMethod(access, name, descriptor, signature, exceptions);
                        }
                    }, 0);
                    stripped = writer.toByteArray();
                }
                Path out = Path.of(args[1], entryName);
                Files.createDirectories(out.getParent());
                Files.write(out, stripped);
            }
        }
    }
}
