// Stand-in for the mod launcher's class loading (cpw.mods.modlauncher's TransformingClassLoader): the transformation
// services named in META-INF/services hand over their transformers, and every class that is not the JDK's is loaded
// here from the class path, each transformer that targets it and votes yes transforming it first.
package launcher;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;

public class TransformingClassLoader extends ClassLoader {
    private final ClassLoader classPath;
    public final List<ITransformer<ClassNode>> transformers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public TransformingClassLoader(ClassLoader classPath) {
        super(getPlatformClassLoader());
        this.classPath = classPath;
        List<ITransformationService> services = new ArrayList<>();
        ServiceLoader.load(ITransformationService.class, classPath).forEach(services::add);
        // Services get an environment with no behaviour of its own, unlike ModLauncher, which
        // hands them its populated launch environment.
        IEnvironment environment = new IEnvironment() { };
        Set<String> names = Set.copyOf(services.stream().map(ITransformationService::name).toList());
        for (ITransformationService service : services) {
            service.onLoad(environment, names);
            service.initialize(environment);
            for (ITransformer<?> t : service.transformers()) transformers.add((ITransformer<ClassNode>) t);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = classPath.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        ITransformerVotingContext context = () -> name;
        ClassNode node = null;
        for (ITransformer<ClassNode> t : transformers) {
            // Transformers are matched only against a class target for this name, unlike
            // ModLauncher, which also applies method and field targets; the vote context here
            // gives just the class name.
            if (!t.targets().contains(ITransformer.Target.targetClass(name)) || t.castVote(context) != TransformerVoteResult.YES) continue;
            if (node == null) new ClassReader(bytes).accept(node = new ClassNode(), 0);
            node = t.transform(node, context);
        }
        if (node != null) {
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            bytes = writer.toByteArray();
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    @Override
    protected URL findResource(String name) { return classPath.getResource(name); }

    @Override
    protected Enumeration<URL> findResources(String name) throws IOException { return classPath.getResources(name); }
}
